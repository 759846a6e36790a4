/*
 * Plays queued audio packets through an Android AudioTrack on a worker thread and posts each state
 * change to a Handler. Callers queue packets with setDataSource, call prepare to build the track,
 * move between ready, playing and paused with play, pause and stop, and finish with release. The
 * worker empties the queue whenever it ends, so pausing or stopping discards pending audio.
 */
package com.xm.audio;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class AudioPlayer implements IPlayComplete
{
	public static final int STATE_MSG_ID = 16;
	private static final String TAG = "AudioPlayer";
	Queue<byte[]> queue = new LinkedList<byte[]>();
	private AudioParam mAudioParam;
	private boolean mBReady = false;
	public boolean mBPlay = false;
	private AudioTrack mAudioTrack;
	/**
	 * Set from the latest setDataSource call and used as the write length for every packet, so
	 * queued packets are expected to share one size.
	 */
	private volatile int mAudioSize = 0;
	private volatile boolean mThreadExitFlag = false;
	private int mPrimePlaySize = 0;
	private int mPlayOffset = 0;
	private PlayAudioThread mPlayAudioThread;
	// play states: 0 stopped, 1 ready, 2 playing, 3 paused
	private int mPlayState = 0;
	private Handler mHandler;

	public AudioPlayer(Handler handler)
	{
		this.mHandler = handler;
	}

	public AudioPlayer(Handler handler, AudioParam param)
	{
		this.mHandler = handler;
		setAudioParam(param);
	}

	public void setAudioParam(AudioParam param)
	{
		this.mAudioParam = param;
	}

	public void setDataSource(byte[] data, int size)
	{
		this.mAudioSize = size;
		synchronized (queue)
		{
			try
			{
				queue.add(data);
			}
			catch (IllegalStateException e)
			{
			}
		}
	}

	/**
	 * Builds the track only once. Returns false without changing state if no AudioParam is set or
	 * creating the track throws.
	 */
	public boolean prepare()
	{
		boolean flag = true;
		if (queue == null || this.mAudioParam == null)
		{
			flag = false;
		}
		else if (!this.mBReady)
		{
			try
			{
				createAudioTrack();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			this.mBReady = true;
			setPlayState(1);
		}
		return flag;
	}

	/**
	 * stop runs first so the worker has exited before the track it writes to is stopped and
	 * released.
	 */
	public boolean release()
	{
		stop();
		releaseAudioTrack();
		this.mBReady = false;
		this.mAudioSize = 0;
		setPlayState(0);
		return true;
	}

	/**
	 * From ready the write offset restarts at 0; from paused it is kept. In any other state a
	 * prepared player changes nothing yet returns true.
	 */
	public boolean play()
	{
		boolean flag = false;
		if (this.mBReady)
		{
			flag = true;
			switch (mPlayState)
			{
				case 1:
				{
					this.mPlayOffset = 0;
					setPlayState(2);
					startThread();
				}
					break;
				case 3:
					setPlayState(2);
					startThread();
					break;
			}
		}
		return flag;
	}

	public boolean pause()
	{
		boolean flag = true;
		if (!this.mBReady)
		{
			flag = false;
		}
		else if (this.mPlayState == 2)
		{
			// Setting paused before stopping the worker means onPlayComplete, run as the worker
			// exits, leaves the state at 3 instead of 1.
			setPlayState(3);
			stopThread();
		}
		return flag;		
	}

	public boolean stop()
	{
		boolean success = true;
		if (!this.mBReady)
		{
			success = false;
		}
		else
		{
			setPlayState(1);
			stopThread();
		}
		return success;
	}

	/**
	 * Posts STATE_MSG_ID with the state boxed as an Integer in obj.
	 */
	private synchronized void setPlayState(int state)
	{
		this.mPlayState = state;
		if (mHandler != null)
		{
			Message playMsg = this.mHandler.obtainMessage(AudioPlayer.STATE_MSG_ID);
			playMsg.obj = this.mPlayState;
			playMsg.sendToTarget();
		}
	}

	private void createAudioTrack() throws Exception
	{

		// An unsupported format makes getMinBufferSize return a negative error code and the
		// constructor throw, which prepare reports as false.
		int minBufSize = AudioTrack.getMinBufferSize(this.mAudioParam.mFrequency
				, this.mAudioParam.mChannel
				, this.mAudioParam.mSampBit);
		this.mPrimePlaySize = 2 * minBufSize;
		Log.d(TAG, "mPrimePlaySize = " + this.mPrimePlaySize);

		// The track buffer is the minimum size.
		this.mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC
				, this.mAudioParam.mFrequency
				, this.mAudioParam.mChannel
				, this.mAudioParam.mSampBit
				, minBufSize	
				, AudioTrack.MODE_STREAM);
	}

	private void startThread()
	{
		if (mPlayAudioThread == null)
		{
			this.mThreadExitFlag = false;
			this.mPlayAudioThread = new PlayAudioThread();
			this.mPlayAudioThread.start();
		}
	}

	private void stopThread()
	{
		if (this.mPlayAudioThread != null)
		{
			this.mThreadExitFlag = true;
			// the worker nulls the field itself on completion, so the thread is kept aside
			PlayAudioThread thread = this.mPlayAudioThread;
			// Blocks the caller, re-raising the exit flag and checking every 100 ms, until the
			// worker has finished.
			while ((thread != null) && thread.isAlive())
			{
				try
				{
					this.mThreadExitFlag = true;
					Thread.sleep(100L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			this.mPlayAudioThread = null;
		}
	}

	@Override
	public void onPlayComplete()
	{
		this.mPlayAudioThread = null;
		if (this.mPlayState != 3)
		{
			setPlayState(1);
		}
	}

	private void releaseAudioTrack()
	{
		if (this.mAudioTrack != null)
		{
			this.mAudioTrack.stop();
			this.mAudioTrack.release();
			this.mAudioTrack = null;
		}
	}

	class PlayAudioThread extends Thread
	{
		PlayAudioThread()
		{
		}

		public void run()
		{
			mAudioTrack.play();
			byte[] temppkt = null;
			boolean flag = true;
			
			while (flag)
			{
				// Nothing queued yet; leaving here on a stop request skips onPlayComplete, so
				// stopThread clears the field instead.
				if (mAudioSize <= 0)
				{
					if (mThreadExitFlag)
						break;
					try
					{
						Thread.sleep(5L);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					continue;
				}
				
				// A new packet is taken only once the previous one is fully written and the offset
				// is back at 0.
				if ((mPlayOffset == 0) && (!queue.isEmpty()))
				{	        			
					synchronized (queue)
					{
						temppkt = queue.poll();
					}
				}
				
				if (temppkt == null)
				{
					if (!mThreadExitFlag)
					{
						try
						{
							Thread.sleep(5L);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						continue;
					}
					flag = false;
					onPlayComplete();
					mPrimePlaySize = 0;
				}
				else
				{
					if (mThreadExitFlag)
					{
						flag = false;
						onPlayComplete();
						mPrimePlaySize = 0;
					}
					else
					{
						try
						{
							// With mAudioSize 640 the whole packet goes in one call, the offset
							// reaches 640, and the check below drops the packet and resets the
							// offset to 0.
							mAudioTrack.write(temppkt, mPlayOffset, mAudioSize);
							mPlayOffset += mAudioSize;
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
							flag = false;
							onPlayComplete();
							break;
						}
						
						if (mPlayOffset >= mAudioSize)
						{
							temppkt = null;
							mPlayOffset = 0;
						}							
					}
				}
			}
			
			synchronized (queue)
			{
				queue.clear();
			}
			
			Log.d(TAG, "PlayAudioThread complete...");
		}
	}
}
