/*
 * Checks CollectionDao against its local database: two empty My_Collection rows saved through
 * separate DAOs are read back through a third by their generated ids 1 and 2, id 3 is absent, and
 * the database file exists under its expected name. Logging in first gives an Activity to build
 * the DAOs on.
 */
package com.mitenor.teacher.manager.db;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mitenor.teacher.bean.My_Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** The local collection (ORMLite table my_collection): saved rows read back by their generated ids. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDaoTest {

    @Test
    public void savedCollectionsReadBackByTheirIds() throws Exception {
        Host.server().clear();
        Host.server().load("{\"routes\":[" + Host.loginRoute("12") + "]}");
        Activity home = Host.logIn();
        new CollectionDao(home).addCollection(new My_Collection());
        new CollectionDao(home).addCollection(new My_Collection());

        // Read through a new DAO, as another screen would; the ids are generated from 1 on.
        CollectionDao dao = new CollectionDao(home);
        assertNotNull(dao.getCollection(1));
        assertNotNull(dao.getCollection(2));
        // Only two rows were saved, so asking for id 3 yields null rather than a row or an
        // exception.
        assertNull(dao.getCollection(3));
        assertTrue(home.getDatabasePath("youwin_teacher.db").exists());
    }
}
