/*
 * Serializable holder that pairs a recorded file with its length in whole seconds, plus a name.
 * MyRecordActivity builds one per local recording and gives the list to VoiceRecordAdapter.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import java.io.File;
import java.io.Serializable;

public class FileBean implements Serializable {
    private File file; // 视频文件
    private int fileLength; // 视频长度（单位为秒）
    private String name;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
