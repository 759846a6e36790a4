/*
 * Stand-in for the DVR device SDK's native libraries (H264Android, xmnetsdk, Android_NetSdk),
 * which cannot be had. The build compiles this one file under those three names. It implements
 * only the two natives that com.xm.NetSdk calls: H264DVRUserData keeps the CPU count and the
 * path, DevInit marks the SDK as set up. No device is reached.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int cpu_nums;
static char user_path[1024];
static int initialised;

JNIEXPORT void JNICALL Java_com_xm_NetSdk_H264DVRUserData(JNIEnv *env, jclass cls, jint context, jstring path)
{
	cpu_nums = context;
	user_path[0] = '\0';
	if (path != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
		if (chars != NULL) {
			strncpy(user_path, chars, sizeof(user_path) - 1);
			(*env)->ReleaseStringUTFChars(env, path, chars);
		}
	}
}

JNIEXPORT void JNICALL Java_com_xm_NetSdk_DevInit(JNIEnv *env, jclass cls)
{
	initialised++;
	fprintf(stderr, "NetSdk stand-in: DevInit (cpus=%d, path=%s, times=%d)\n", cpu_nums, user_path, initialised);
}
