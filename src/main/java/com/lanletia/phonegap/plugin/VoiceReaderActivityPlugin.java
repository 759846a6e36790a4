/*
 * Starts one speech-recognition session per "VoiceReader" call and answers that call with the
 * recognized text. It logs in with the appid from the first JSON argument, then builds a
 * recognizer configured from the app's private shared preferences and starts listening. The
 * listener callbacks share voiceReaderContent: onBeginOfSpeech clears it, each onResult appends a
 * parsed fragment, and the last fragment sends the whole text back, while onError sends the error
 * text instead.
 */
package com.lanletia.phonegap.plugin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanletia.phonegap.util.JsonParser;
import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.platform.mzlife.view.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceReaderActivityPlugin extends CordovaPlugin{
	private Activity phonegap;
    private final String tag = "VoiceReaderActivityPlugin";
    /**
     * Text gathered across onResult callbacks; as a field it outlives each execute call until
     * onBeginOfSpeech clears it.
     */
    private String voiceReaderContent ="";
    
	 // 语音识别对象
    private SpeechRecognizer isrRecognizer;
    private SharedPreferences mSharedPreferences;
    /**
     * 云端语法ID
     */
    private String mGrammarId;
    /**
     * Key of the stored cloud grammar id; when no entry exists the lookup yields null, and that
     * null is passed on as cloud_grammar.
     */
    private static final String KEY_ABNF_GRAMMAR_ID = "isr_abnf_grammar_id";
    /**
     * Kept between calls, so a call without arguments logs in with the previous appid, or with the
     * initial value on the first call.
     */
    private String appid="";
    
    
   
    
    /**
     * 唤起讯飞识别
     */
    @Override
	public boolean execute(final String action,final JSONArray data, final CallbackContext callbackContext)throws JSONException {
		this.phonegap = this.cordova.getActivity();
        boolean status = false;
        if (action.equals("VoiceReader")) {
        	if (data!=null && data.length()>0) {
				JSONObject jsonObj = data.getJSONObject(0);
				Log.i("jsonObj", jsonObj.toString());
				// getString throws JSONException when "appid" is absent, so execute exits before
				// login or listening starts.
				appid = jsonObj.getString("appid");
			}
        	SpeechUser.getUser().login(this.phonegap, null, null, "appid="+appid, new SpeechListener() {
				
				@Override
				public void onEvent(int eventType, Bundle params) {
					
				}
				
				@Override
				public void onData(byte[] buffer) {
					
				}
				
				@Override
				public void onCompleted(SpeechError error) {
					if (error != null) {
						Log.i(tag,"登录失败");
					} 
				}
				});
        	
        	 // Rate and engine fall back to string-resource defaults when unset. A rate of
        	 // "rate8k" sets sample_rate to 8000 and "rate16k" sets 16000. Any other value leaves
        	 // sample_rate untouched, and engine becomes the domain.
        	 mSharedPreferences = phonegap.getSharedPreferences(phonegap.getPackageName(),
        			 Activity.MODE_PRIVATE);
        	// 云端语法文件
             mGrammarId = mSharedPreferences.getString(KEY_ABNF_GRAMMAR_ID, null);
            // 初始化识别对象
             isrRecognizer = SpeechRecognizer.createRecognizer(phonegap);
             
         	// 采样率
             String rate = mSharedPreferences.getString(phonegap.getString(R.string.voice_pref_rate),
             		phonegap.getString(R.string.voice_pref_rate_default));
            
             // 引擎类型
             String engine = mSharedPreferences.getString(phonegap.getString(R.string.voice_pref_engine),
             		phonegap.getString(R.string.voice_pref_engine_default));
         	// 设置采样率参数
                if(rate.equals("rate8k"))
             		isrRecognizer.setParameter("sample_rate", "8000");
             	else if(rate.equals("rate16k"))
             		isrRecognizer.setParameter("sample_rate", "16000");
                // 设置语义领域
             	isrRecognizer.setParameter("domain", engine);
             	// 设置云端语法
             	isrRecognizer.setParameter("cloud_grammar", mGrammarId);
             	
             	// 开启听写
             	isrRecognizer.startListening(new RecognizerListener() {
     				
     				@Override
     				public void onVolumeChanged(int volume) {
     					Log.i(tag,"当前正在说话，音量大小：" + volume);
     				}
     				
     				@Override
     				public void onResult(RecognizerResult results, boolean isLast) {
     				    // Fragments are appended in arrival order, so results "ab" and then "cd"
     				    // with isLast answer "abcd".
     				    String content = JsonParser.parseGrammarResult(results.getResultString());
     				   voiceReaderContent += content;
     				    Log.i(tag, "识别到的内容为：" + voiceReaderContent);
     				   if (isLast) {
     					   // The JS side is answered here, once, with the whole accumulated text,
     					   // or in onError with the error.
     					   callbackContext.success(voiceReaderContent);
     					}
     				}
     				
     				@Override
     				public void onError(SpeechError err) {
     					Log.i(tag, "识别错误信息：" + err.getPlainDescription(true));
     					 // Two specific codes show a toast first; every error, these included, is
     					 // then reported with its plain description.
     					 if (err.getErrorCode() == 10118) {
     						Toast.makeText(cordova.getActivity(),err.getErrorDescription(),2000).show();
     					  }else if (err.getErrorCode() == 20001) {
     						Toast.makeText(cordova.getActivity(),"网络连接异常或未开启网络",2000).show();
     				   }
     				   callbackContext.error(err.getPlainDescription(true));
     				
     				}
     				
     				@Override
     				public void onEndOfSpeech() {
     					Log.i(tag, "结束说话");
     					Toast.makeText(cordova.getActivity(),"结束说话",2000).show();
     					
     				}
     				
     				@Override
     				public void onEvent(int eventType, int arg1, int arg2,
     						String msg) {
     					
     				}
     				
     				@Override
     				public void onBeginOfSpeech() {
     					Log.i(tag, "开始说话");
     					// Clearing here keeps text from an earlier session out of this session's
     					// answer.
     					voiceReaderContent = "";
     					Toast.makeText(cordova.getActivity(),"开始说话",2000).show();
     					
     				}
     			});
             	 // Only "VoiceReader" returns true, and any other action tells Cordova it is not
             	 // handled. The actual answer arrives later through the listener.
             	 status = true;
        }
	return status;
        
    }

	
	
	
}
