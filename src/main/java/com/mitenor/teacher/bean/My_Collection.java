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
    @DatabaseField
    private String type; //收藏类型: teacher / course
    @DatabaseField
    private String objId; //被收藏的老师或课程的 id
    @DatabaseField
    private String name; //名称
    @DatabaseField
    private long collectTime; //收藏时间, 毫秒

    public My_Collection() {
        // ORMLite 需要无参构造
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }
}
