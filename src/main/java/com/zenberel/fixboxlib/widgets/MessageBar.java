/*
 * Tap-to-play voice message bar. setRadioSrc gives it an audio URL and a duration label, and a
 * click creates a MediaPlayer that prepares the URL asynchronously. When preparation finishes,
 * playback and the looping frame animation on the play icon start together. Completion, stop() or
 * a click during playback releases the player through reset.
 */
package com.zenberel.fixboxlib.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.fixboxlib.R;

import java.io.IOException;

/**
 * MessageBar radio message view
 */
public class MessageBar extends LinearLayout implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private MediaPlayer	mediaPlayer	= null;
	private ImageView	radioPlay;
	private TextView	radioTime;
	private int			duration;
	private String		srcUrl;
	private AnimationDrawable	frameAnimation;

	public MessageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View radioView = inflater.inflate(R.layout.message_bar, this, true);
		radioPlay = (ImageView) radioView.findViewById(R.id.radio_play);
		radioTime = (TextView) radioView.findViewById(R.id.radio_time);
		// The play icon's background in message_bar must be an AnimationDrawable, or this cast
		// throws.
		frameAnimation = (AnimationDrawable) radioPlay.getBackground();
		frameAnimation.setOneShot(false);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A null player means idle. A player that exists but is not playing is still preparing,
		// and clicks then do nothing.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer.setDataSource(srcUrl);
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
			} catch (IOException e) {
				e.printStackTrace();
				reset();
			}
		} else if (mediaPlayer.isPlaying()) {
			stop();
		}
	}

	public void setRadioSrc(String src, int duration) {
		this.srcUrl = src;
		this.duration = duration;
		// Shows the duration followed by a double quote, so 15 displays as 15".
		radioTime.setText(duration + "\"");
	}

	public void stop() {
		reset();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		reset();
	}

	private void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// Clearing the reference lets the next click build a fresh player.
		mediaPlayer=null;
		frameAnimation.stop();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		frameAnimation.start();
		mediaPlayer.start();
	}
	public void setText(int duration){
		radioTime.setText(duration + "\"");
	}
}
