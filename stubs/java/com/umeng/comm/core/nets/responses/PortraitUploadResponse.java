/* Stand-in for umeng community (微社区) SDK's com.umeng.comm.core.nets.responses.PortraitUploadResponse (the SDK is not
 * served): the result of updating the user's portrait; only errCode is read. */
package com.umeng.comm.core.nets.responses;

public class PortraitUploadResponse extends AbsResponse {
}
