package com.mitenor.teacher.ui.activity.voicerecord;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.teacher.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 本地录音列表：每行一个录音文件，可试听；编辑状态下每行有选择框，只能选一个上传
 */
public class VoiceRecordAdapter extends RecyclerView.Adapter<VoiceRecordAdapter.ViewHolder> {
    private static final String TAG = "VoiceRecordAdapter";

    /**
     * 选中(或取消选中)一个录音时回调；取消时两个参数都是 null
     */
    public interface OnChooseListener {
        void onChoose(File recordFile, String filePath);
    }

    private Context context;
    private List<FileBean> fileBeans;
    private OnChooseListener onChooseListener;
    private boolean checkable; // 编辑状态
    private int checkedPosition = -1; // 选中的行
    private String dateTime; // 上课日期
    private String startRecordTime; // 本次开始录音的时间
    private MediaPlayer mediaPlayer;
    private int playingPosition = -1; // 正在播放的行

    public VoiceRecordAdapter(Context context, List<FileBean> fileBeans) {
        this.context = context;
        this.fileBeans = fileBeans;
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    public void setCourseInfo(String dateTime, String startRecordTime) {
        this.dateTime = dateTime;
        this.startRecordTime = startRecordTime;
        notifyDataSetChanged();
    }

    /**
     * 进入/退出编辑状态，退出时清掉选中
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable) {
            checkedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        stopPlayback();
        fileBeans.clear();
        checkedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FileBean fileBean = fileBeans.get(position);
        File file = fileBean.getFile();
        // 片段目录里的是没有合成的录音片段
        boolean isPiece = file != null && file.getAbsolutePath().startsWith(RecordUtil.RECORD_PIECE_URL);
        holder.nameView.setText((dateTime == null ? "" : dateTime + " ") + (isPiece ? "录音片段" : "课程录音"));
        holder.dateView.setText(getRecordTime(file));
        holder.lengthView.setText(formatLength(fileBean.getFileLength()));

        holder.chooseBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        holder.chooseBox.setChecked(checkable && position == checkedPosition);
        holder.playView.setImageResource(position == playingPosition
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);

        View.OnClickListener chooseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkable) {
                    choose(holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(chooseListener);
        holder.chooseBox.setOnClickListener(chooseListener);
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (pos == playingPosition) {
                    stopPlayback();
                } else {
                    startPlayback(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileBeans == null ? 0 : fileBeans.size();
    }

    /**
     * 单选：点已选中的行取消选中
     */
    private void choose(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == checkedPosition) {
            checkedPosition = -1;
            if (onChooseListener != null) {
                onChooseListener.onChoose(null, null);
            }
        } else {
            checkedPosition = position;
            File file = fileBeans.get(position).getFile();
            if (onChooseListener != null) {
                onChooseListener.onChoose(file, file.getAbsolutePath());
            }
        }
        notifyDataSetChanged();
    }

    private void startPlayback(final int position) {
        stopPlayback();
        File file = fileBeans.get(position).getFile();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingPosition = position;
        } catch (Exception e) {
            Log.e(TAG, "startPlayback: " + e);
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(context, "播放出错", Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    /**
     * 停止试听并释放播放器
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingPosition != -1) {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * 录音文件以开始录制的毫秒数命名；名字不是毫秒数时用本次开始录音的时间
     */
    private String getRecordTime(File file) {
        if (file != null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            try {
                long millis = Long.parseLong(name);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
            } catch (NumberFormatException e) {
                // 不是毫秒数
            }
        }
        return startRecordTime == null ? "" : startRecordTime;
    }

    /**
     * 秒数显示为 mm:ss，满一小时为 h:mm:ss
     */
    private String formatLength(int seconds) {
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox chooseBox;
        TextView nameView;
        TextView dateView;
        TextView lengthView;
        ImageView playView;

        ViewHolder(View itemView) {
            super(itemView);
            chooseBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            nameView = (TextView) itemView.findViewById(R.id.tv_record_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_record_date);
            lengthView = (TextView) itemView.findViewById(R.id.tv_record_length);
            playView = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }
}
