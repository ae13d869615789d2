/* Stand-in for xUtils 2's DbException (com.lidroid.xutils is not served): the checked exception that
 * DbUtils' database operations throw. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
