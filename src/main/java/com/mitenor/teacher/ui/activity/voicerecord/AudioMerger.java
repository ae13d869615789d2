/*
 * Joins recorded AAC fragments into one .m4a file, in the order they are given. Each readable
 * fragment is parsed with mp4parser, and its non-empty sound tracks are chained by an AppendTrack
 * into a new Movie. DefaultMp4Builder then writes that movie to a file under the subject's folder,
 * named by the current milliseconds. Every parsed track is closed in the finally block whatever
 * the outcome, so the fragment files are released when the call returns.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 把录音片段(.m4a, AAC)首尾相接合成一个文件。
 * 结果存放在 RecordUtil.RECORD_BASE_URL/objName/ 下，以当前毫秒数命名。
 */
public class AudioMerger {
    private static final String TAG = "AudioMerger";

    /**
     * 合成音频
     *
     * @param paths   片段路径，按录制顺序
     * @param objName 上课对象名，作为存放目录
     * @return 合成文件的路径；没有可用片段或合成失败时返回 null
     */
    public static String mergeAudioFiles(List<String> paths, String objName) {
        if (paths == null || paths.isEmpty()) {
            return null;
        }
        // allTracks keeps every track that was opened, audio or not, so that all of them get
        // closed; audioTracks holds only the tracks to be joined.
        List<Track> allTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        File outFile = null;
        try {
            for (String path : paths) {
                File file = new File(path);
                // 启动失败的片段也在列表里，空文件或无法解析的跳过
                if (!file.isFile() || file.length() == 0) {
                    Log.e(TAG, "跳过空片段: " + path);
                    continue;
                }
                Movie movie;
                try {
                    movie = MovieCreator.build(path);
                } catch (Exception e) {
                    Log.e(TAG, "无法解析片段: " + path, e);
                    continue;
                }
                for (Track track : movie.getTracks()) {
                    allTracks.add(track);
                    // "soun" is the MP4 handler type of audio tracks; a sound track with no
                    // samples would add nothing, so it is left out of the join.
                    if ("soun".equals(track.getHandler()) && !track.getSamples().isEmpty()) {
                        audioTracks.add(track);
                    }
                }
            }
            // Every fragment was empty, unreadable or without audio, so no output file is created.
            if (audioTracks.isEmpty()) {
                return null;
            }

            Movie result = new Movie();
            // AppendTrack plays the tracks one after another in list order, which is the order of
            // paths.
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            Container container = new DefaultMp4Builder().build(result);

            File folder = new File(RecordUtil.RECORD_BASE_URL + objName + "/");
            folder.mkdirs();
            outFile = new File(folder, System.currentTimeMillis() + ".m4a");
            RandomAccessFile raf = new RandomAccessFile(outFile, "rw");
            FileChannel channel = raf.getChannel();
            // The channel and the file are closed even when writing throws; the exception then
            // reaches the outer catch, which deletes the partial file.
            try {
                container.writeContainer(channel);
            } finally {
                channel.close();
                raf.close();
            }
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "合成音频失败", e);
            // outFile is still null if the failure came before the output name was chosen, and
            // then nothing is deleted.
            if (outFile != null && outFile.exists()) {
                outFile.delete();
            }
            return null;
        } finally {
            // 释放片段文件，调用方随后会删除它们
            for (Track track : allTracks) {
                try {
                    track.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
