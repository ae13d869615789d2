package com.mitenor.teacher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.DbUtils;
import com.mitenor.teacher.base.TeacherApplication;
import com.mitenor.teacher.bean.MessageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages as PushReceiver saves them (DbUtils, db "xUtils_push") and as the Me tab reads them. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    private DbUtils pushDb() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(TeacherApplication.getApplication());
        config.setDbName("xUtils_push");
        config.setDbVersion(1);
        return DbUtils.create(config);
    }

    private MessageResult message(String title) {
        MessageResult message = new MessageResult();
        message.setTitle(title);
        message.setType("note");
        return message;
    }

    @Test
    public void savedMessagesReadBackNewestFirstAndReadOnesStopCounting() throws Exception {
        assertNull(MessageStore.getLatestMessage());
        assertEquals(0, MessageStore.getUnreadCount());

        DbUtils db = pushDb();
        MessageResult first = message("明天的课已排好");
        db.save(first);
        db.save(message("学生提交了作业"));
        db.close();

        assertEquals("学生提交了作业", MessageStore.getLatestMessage().getTitle());
        assertEquals(2, MessageStore.getUnreadCount());

        first.setIsread(true);
        db = pushDb();
        db.update(first, "isread");
        db.close();
        assertEquals(1, MessageStore.getUnreadCount());
    }
}
