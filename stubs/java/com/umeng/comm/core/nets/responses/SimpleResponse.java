/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.nets.responses.SimpleResponse (the SDK is not
 * served): the result of like, unlike, favourite and unfavourite; only errCode is read. */
package com.umeng.comm.core.nets.responses;

public class SimpleResponse extends AbsResponse {
}
