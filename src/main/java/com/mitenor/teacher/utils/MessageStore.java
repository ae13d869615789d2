package com.mitenor.teacher.utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mitenor.teacher.base.TeacherApplication;
import com.mitenor.teacher.bean.MessageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地推送消息的查询. 消息由 PushReceiver 存入 "xUtils_push" 库(版本1), MessageActivity 读取并标为已读
 */
public class MessageStore {

    private static final String DB_NAME = "xUtils_push";
    private static final int DB_VERSION = 1;

    /** 未读消息条数 */
    public static int getUnreadCount() {
        int count = 0;
        for (MessageResult message : loadMessages()) {
            if (!message.isIsread()) {
                count++;
            }
        }
        return count;
    }

    /** 最新的一条消息(id最大), 没有消息时返回null */
    public static MessageResult getLatestMessage() {
        List<MessageResult> messages = loadMessages();
        return messages.isEmpty() ? null : messages.get(0);
    }

    /** 全部消息, 按id倒序; 没有表或读取出错时为空列表 */
    private static List<MessageResult> loadMessages() {
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(TeacherApplication.getApplication());
        daoConfig.setDbName(DB_NAME);
        daoConfig.setDbVersion(DB_VERSION);
        DbUtils db = DbUtils.create(daoConfig);
        List<MessageResult> messages = null;
        try {
            messages = db.findAll(Selector.from(MessageResult.class).orderBy("id", true));
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return messages == null ? new ArrayList<MessageResult>() : messages;
    }
}
