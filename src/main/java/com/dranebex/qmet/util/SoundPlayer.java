/*
 * Starts playing a sound as soon as it is constructed. The given URI plays on the ring stream,
 * unless a call is active; in that case the default alarm sound plays at low volume instead. If
 * either setup throws, a bundled raw resource is tried. A null sound skips playback entirely. The
 * player releases itself on completion, and on error the listener releases it and nulls
 * mediaPlayer.
 */
package com.dranebex.qmet.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.dranebex.qmet.R;

import java.io.IOException;

public class SoundPlayer{

  private Uri ringtoneUri;
  
  protected android.media.MediaPlayer mediaPlayer;
  
  public SoundPlayer(Context context, String sound) {

    AppLog.info("Starting SoundUtils    URI: " + sound);
    
    if (sound != null) {
          
      ringtoneUri= Uri.parse(sound);
          
      mediaPlayer = new MediaPlayer();
      // reset puts the new player in the Idle state that setDataSource requires.
      mediaPlayer.reset();
      mediaPlayer.setLooping(false);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
      mediaPlayer.setOnErrorListener(new SoundErrorListener(this));
      // Released once the sound has played to its end.
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
          mp.release();
        }
      });
       
      try {
    
        // Check if we are in a call. If so, turn down the volume
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
          (Context.TELEPHONY_SERVICE);
  
        // Any state other than idle, ringing or off-hook, takes the quiet branch; 0.13 of full
        // volume is set on both channels.
        if(telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
          AppLog.info("We are in a call... So turn down the volume");
              
          mediaPlayer.setDataSource(context, RingtoneManager.getDefaultUri
            (RingtoneManager.TYPE_ALARM));
          mediaPlayer.setVolume(0.13f, 0.13f);  //Minimal
        } else {
          AppLog.info("We are not in a call---------------------");
          mediaPlayer.setDataSource(context, ringtoneUri);
        }
            
        prepareAndStart();
          
      } 
      catch (Exception e) {
          
        AppLog.info("We didn't find the audio file... so go use a fallback");
        e.printStackTrace();
            
        try {
          // reset returns a partly configured player to Idle so that a second setDataSource is
          // allowed.
          mediaPlayer.reset();
          mediaPlayer.setDataSource
            (context, Uri.parse("android.resource://com.dranebex.qmet/" +
               R.raw.disconnect));
          prepareAndStart();  
        } catch (Exception exception) {
          // If the fallback also fails, the error is only logged and no sound plays.
          AppLog.info("Massive Error: Even the fallback sound didn't work");
        }
      }
    }
    AppLog.info("SoundUtils constructor finished");        
  }


  /**
   * Errors from prepare are logged, not rethrown, and start runs regardless. An
   * IllegalStateException from start propagates to the constructor's catch, which then tries the
   * fallback.
   */
  private void prepareAndStart() {
    if (mediaPlayer != null) {
      try {
        mediaPlayer.prepare();
      } catch (IllegalStateException e) {
        AppLog.warning("mMediaPlayer start() IllegalStateException");
        e.printStackTrace();
      } catch (IOException e) {
        AppLog.warning("mMediaPlayer start() IOException");
        e.printStackTrace();
      }

      mediaPlayer.start();
    } else {
        AppLog.info("SERIOUS PROBLEM:  mMediaPlayer start() " +
               "(!mSilentAlarm && (mMediaPlayer != null)) = FALSE !!!!");
    }
  }
 
  
 
}
