/*
 * ORMLite entity whose only column is an id that the database generates on insert. A new object's
 * id stays 0 until it is saved.
 */
package com.mitenor.teacher.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地收藏 (ORMLite 表 my_collection, 由 CollectionDao 读写). id 自增, 按 id 查询
 */
@DatabaseTable(tableName = "my_collection")
public class My_Collection {
    @DatabaseField(generatedId = true)
    private int id;
}
