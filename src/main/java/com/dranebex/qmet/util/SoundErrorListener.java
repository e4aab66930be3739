/*
 * Handles MediaPlayer errors for a SoundPlayer: it logs the codes, stops and releases the player,
 * and nulls the owner's mediaPlayer.
 */
package com.dranebex.qmet.util;

import android.media.MediaPlayer;

  class SoundErrorListener implements MediaPlayer.OnErrorListener {
    final SoundPlayer player;
    
    SoundErrorListener(SoundPlayer soundUtils) {
      player = soundUtils;
    }
    
    /**
     * Returning true marks the error as handled, so the player does not also call its completion
     * listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      AppLog.error("mMediaPlayer onError" +
              "    int what: " + what  + 
              "   int extra: " + extra);    

      mp.stop();
      mp.release();
      player.mediaPlayer = null;
      return true;
    }
  }
