/*
 * Plays a course plan's recorded voice from a remote URL. initView reads the coursePlanId extra,
 * and requestVoice fetches the audio's metadata; only when that lists at least one stream are the
 * controls shown and setupPlayback wired with the reported duration. The first play click builds a
 * MediaPlayer in startPlayback, which prepares asynchronously and starts a one-second Timer that
 * moves the seek bar and the remaining-time label; later clicks resume a paused player. isPause,
 * mediaPlayer and mTimer are shared by the click handlers, the lifecycle callbacks and the timer
 * task; onStop pauses, while onDestroy stops and releases.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.course.GetVoiceBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.utils.LogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayVoiceActivity extends BaseActivity {

    private static final String TAG = "PlayVoiceActivity";
    @ViewInject(R.id.progress)
    private SeekBar seekBar;
    @ViewInject(R.id.tv_last_time)
    private TextView tv_last_time;
    @ViewInject(R.id.iv_pause)
    private ImageView iv_pause;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rl_Root;
    /**
     * Null until the first play click, replaced on each fresh playback, and nulled again when
     * loading fails or the screen is destroyed.
     */
    private MediaPlayer mediaPlayer;

    /**
     * True after a pause click or onStop, so the next play click resumes the existing player
     * instead of building a new one.
     */
    private boolean isPause;
    /*倒计时*/
    private Timer mTimer;
    @ViewInject(R.id.iv_play)
    private ImageView iv_start;

    /**
     * Overwritten in initView with the coursePlanId extra; a missing extra leaves null, which
     * string concatenation then writes into the request URL as text.
     */
    private String id="";


    @Override
    protected void initView() {
        setContentView(R.layout.activity_play_voice);

        ViewUtils.inject(this);
        mTimer = new Timer();
        // The controls stay hidden until the metadata shows there is audio to play.
        rl_Root.setVisibility(View.GONE);
        id = getIntent().getStringExtra("coursePlanId");
        requestVoice(id);
        
    }
    
    
    
    
    private void requestVoice(final String id) {
        // The base URL plus the id, with ?avinfo appended, is parsed as GetVoiceBean stream and
        // format info; setupPlayback plays the same URL without the suffix.
        GsonRequest<GetVoiceBean> getVoice = new GsonRequest<GetVoiceBean>(HttpKit.getQiniuVoice + id + "?avinfo", GetVoiceBean.class, "", new Response.Listener<GetVoiceBean>() {
            @Override
            public void onResponse(GetVoiceBean bean) {

                // An empty stream list is treated as no audio for this course plan, so the
                // controls stay hidden and a toast asks for an upload.
                if (bean.getStreams().size()!= 0) {
                    Log.e(TAG, "onResponse: 音频有" + bean.toString());
                    // The duration arrives as a decimal string of seconds and is truncated to
                    // whole seconds wherever it is used.
                    final String duration = bean.getFormat().getDuration();
                    rl_Root.setVisibility(View.VISIBLE);

                    setupPlayback(id, duration);


                } else {
                    Log.e(TAG, "onResponse: 音频无");
                    rl_Root.setVisibility(View.GONE);
                    Toast.makeText(PlayVoiceActivity.this, "暂无音频，请上传后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or parsing failure is handled the same way as missing audio.
                LogUtils.d("LG", NetworkErrorMessages.getErrorMessage(volleyError, PlayVoiceActivity.this));
                rl_Root.setVisibility(View.GONE);
                Toast.makeText(PlayVoiceActivity.this, "暂无音频，请上传后重试！", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(getVoice);
    }





    private void setupPlayback(String coursePlanId, final String duration) {

        // 提供一个唱片的URL
        final String url = HttpKit.getQiniuVoice + coursePlanId;


        // 设置拖动条颜色
        seekBar.getThumb().setColorFilter(Color.parseColor("#eeb628"), PorterDuff.Mode.SRC_ATOP);

        // The full length is shown as a negative countdown; for example, "125.6" truncates to 125
        // and displays -00:02:05.
        tv_last_time.setText("-" + formatTime((int) Double.parseDouble(duration)));

        // 播放音频
        iv_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv_start.setVisibility(View.INVISIBLE);
                // isPause separates resuming a paused player from the first start, which has to
                // create and prepare a player.
                if (isPause) {
                    mediaPlayer.start();
                    isPause = false;
                    iv_pause.setVisibility(View.VISIBLE);
                } else {
                    startPlayback(url, (int) Double.parseDouble(duration));
                    Log.e(TAG, "onClick time: " + (int) Double.parseDouble(duration));

                    iv_pause.setVisibility(View.VISIBLE);
                    // 暂停播放
                    iv_pause.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mediaPlayer.pause();
                            isPause = true;
                            iv_pause.setVisibility(View.INVISIBLE);
                            iv_start.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        });


    }

    /**
     * Turns seconds into HH:MM:SS. For 3725, 3725 / 60 = 62 minutes is at least 60, so hours = 1,
     * minutes = 62 % 60 = 2 and seconds = 3725 - 3600 - 120 = 5, giving 01:02:05; zero or negative
     * input gives 00:00:00.
     */
    public String formatTime(int duration) {
        int totlesec = 0;
        String durationtime = "";
        if (duration <= 0) {
            durationtime = "00:00:00";
        } else if (duration / 60 < 60) {
            totlesec = duration / 60;
            int sec = duration - totlesec * 60;
            durationtime = "00" + ":" + padTwoDigits(totlesec) + ":" + padTwoDigits(sec);
        } else if (duration / 60 >= 60) {
            totlesec = (duration / 60) / 60;
            // 100 hours or more (360000 seconds and up) cannot fit in two hour digits, so the
            // 99:59:59 cap is returned.
            if (totlesec > 99) {
                durationtime = "99" + ":" + "59" + ":" + "59";
                return durationtime;
            }
            int min = 0;
            min = duration / 60 % 60;
            int sec = duration - totlesec * 60 * 60 - min * 60;
            durationtime = padTwoDigits(totlesec) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);


        }
        return durationtime;

    }


    /**
     * Adds a leading zero only for 0 to 9, so 7 becomes 07, while 42 and -3 come back unchanged.
     */
    public static String padTwoDigits(int value) {
        return (value >= 0 && value < 10) ? "0" + Integer.toString(value) : "" + value;
    }




    //初始化播放设置，设定SDK->资源结束 回调函数。
    private void startPlayback(String url, final int length) {
        try {

            // A java.util.Timer cannot schedule again once it is cancelled, so a fresh one
            // replaces it before the old player is released.
            if (mediaPlayer != null) {
                mTimer.cancel();
                mTimer = new Timer();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // Holds for one second after the track ends before restoring the play
                        // button.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    iv_start.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.INVISIBLE);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    isPause = false;
                    iv_start.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.INVISIBLE);
                    Toast.makeText(PlayVoiceActivity.this, "音频播放失败，请重试！", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    return false;
                }
            });

            mediaPlayer.setVolume(1.0F, 1.0F);
            mediaPlayer.setLooping(false);
            // prepareAsync() returns at once; pause and seeking stay disabled until the source
            // is ready and playback starts.
            iv_pause.setEnabled(false);
            seekBar.setEnabled(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    iv_pause.setEnabled(true);
                    seekBar.setEnabled(true);
                    // A screen left while the source was preparing does not start playing.
                    if (getForegroundActivity() == PlayVoiceActivity.this) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();

            // The bar's range is the metadata length in seconds, not the player's own duration.
            seekBar.setMax(length);
            TimerTask mTimerTask = new TimerTask() {
                public void run() {
                    if (mediaPlayer.isPlaying()) {

                        // Each tick maps the player's position onto that range. With length 120
                        // and a 120000 ms player, duration is 121 and l is 121; at 30500 ms,
                        // current is 31, progress is 121 * 31 / 121 = 31, and the label shows
                        // formatTime(90) = 00:01:30.
                        final int duration = mediaPlayer.getDuration() / 1000 + 1;
                        final int current = mediaPlayer.getCurrentPosition() / 1000 + 1;
                        final int l = length + 1;

                        seekBar.setProgress(l * current / duration);
                        Log.e(TAG, "run: duration:" + duration + "current:" + current + "l:" + l + "jieguo" + l * current / duration);
                        Log.e(TAG, "run: " + mediaPlayer.getCurrentPosition() + "\n" +
                                "    length" + length + "\n" +
                                "mediaPlayer.getDuration()" + mediaPlayer.getDuration());
                        // A TimerTask runs on the timer's own thread, so the label update is
                        // handed to the UI thread.
                        PlayVoiceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_last_time.setText(formatTime(l - current));
                            }
                        });

                    }
                }
            };

            // Starts at once and repeats every 1000 ms; ticks that come while the player is
            // preparing or paused change nothing.
            mTimer.schedule(mTimerTask, 0, 1000);

        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            seekBar.setOnSeekBarChangeListener(null);
            iv_start.post(new Runnable() {
                @Override
                public void run() {
                    iv_start.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.INVISIBLE);
                }
            });
            Toast.makeText(PlayVoiceActivity.this, "音频播放失败，请重试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 拖动条的点击事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is held while the thumb is being dragged.
                mediaPlayer.pause();

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Progress counts seconds, so it is scaled to milliseconds: progress 45 seeks to
                // 45000 ms.
                mediaPlayer.seekTo(progress * 1000);
                mediaPlayer.start();
                iv_start.setVisibility(View.INVISIBLE);
                iv_pause.setVisibility(View.VISIBLE);
                Log.e(TAG, "onStopTrackingTouch:+progress " + progress);
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

        if (mediaPlayer != null) {
            try {
                // Setting isPause here makes the next play click resume this player; the catch
                // covers a player whose current state rejects pause.
                mediaPlayer.pause();
                isPause = true;
                iv_start.setVisibility(View.VISIBLE);
                iv_pause.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            try {
                // The timer is cancelled before the player is stopped and released, so no further
                // ticks are scheduled against it.
                mTimer.cancel();
                mediaPlayer.stop();

            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
