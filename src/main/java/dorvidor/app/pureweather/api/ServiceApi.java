/*
 * Retrofit endpoints for the donation page texts, for looking up a donation order by its number
 * and for redeeming an activation code.
 */
package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.DonateApply;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Donations and activation codes. */
public interface ServiceApi {

    @GET("donate/tips")
    Observable<BaseResponse<AccessTextInfo>> getAccessTextInfo();

    @GET("donate/query")
    Observable<BaseResponse<DonateApply>> queryDonateApply(@Query("orderNo") String orderNo);

    /**
     * The code is sent as a URL query parameter even though this is a POST, so no request body is
     * sent.
     */
    @POST("activate")
    Observable<BaseResponse<Object>> activateCode(@Query("code") String code);
}
