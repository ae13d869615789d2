/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.nets.responses.AbsResponse (the SDK is not
 * served): the common part of every response; errCode 0 means success. */
package com.umeng.comm.core.nets.responses;

public abstract class AbsResponse {
    public int errCode;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[errCode=" + errCode + "]";
    }
}
