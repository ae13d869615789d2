package com.mitenor.teacher.manager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mitenor.teacher.bean.My_Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** The local collection (ORMLite table my_collection): a saved collection reads back by its id. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDaoTest {

    @Test
    public void aSavedCollectionReadsBackByItsId() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Activity home = Host.logIn();
        My_Collection teacher = new My_Collection();
        teacher.setType("teacher");
        teacher.setObjId("201");
        teacher.setName("王老师");
        teacher.setCollectTime(1450000000000L);
        new CollectionDao(home).addCollection(teacher);
        assertTrue(teacher.getId() > 0);

        // Read through a new DAO, as another screen would.
        My_Collection read = new CollectionDao(home).getCollection(teacher.getId());
        assertEquals("teacher", read.getType());
        assertEquals("201", read.getObjId());
        assertEquals("王老师", read.getName());
        assertEquals(1450000000000L, read.getCollectTime());
        assertTrue(home.getDatabasePath("youwin_teacher.db").exists());
        assertNull(new CollectionDao(home).getCollection(teacher.getId() + 1));
    }
}
