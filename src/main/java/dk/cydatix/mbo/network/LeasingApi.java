/*
 * Defines the leasing offer call, whose RxJava Observable performs the request when subscribed.
 */
package dk.cydatix.mbo.network;

import dk.cydatix.mbo.models.LeasingInfo;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface LeasingApi {

    @GET("/offer")
    Observable<LeasingInfo.LeasingInfoList> getLeasingInfo(@Query("dealer") String dealerId);
}
