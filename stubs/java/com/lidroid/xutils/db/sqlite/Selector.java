/* Stand-in for xUtils 2's Selector (com.lidroid.xutils is not served): a SELECT over an entity's table
 * (class name with '.' -> '_'), with ORDER BY terms; DbUtils.findAll runs it. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the table and ORDER BY terms are kept here, while the xUtils Selector also builds WHERE,
 * LIMIT and OFFSET clauses.
 */
public class Selector {
    private final Class<?> entityType;
    private final List<String> orderBy = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add("\"" + columnName.replace("\"", "\"\"") + "\"" + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"")
                .append(entityType.getName().replace('.', '_')).append('"');
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
        }
        return sql.toString();
    }
}
