/*
 * Registers a device by posting the application code, device token and device type as form-encoded
 * fields to the push server's root path.
 */
package dk.cydatix.mbo.network;

import dk.cydatix.mbo.network.response.BaseResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PushServer {

    @FormUrlEncoded
    @POST("/")
    BaseResponse registerDevice(@Field("application-code") String applicationCode,
                                @Field("device-token") String deviceToken,
                                @Field("device-type") String deviceType);
}
