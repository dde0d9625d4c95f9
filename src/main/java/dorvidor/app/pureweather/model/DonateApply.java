/*
 * Response of the donation order query; status is a raw int from the server.
 */
package dorvidor.app.pureweather.model;

/** A donation order as the server knows it; code is the activation code once approved. */
public class DonateApply {

    public int status;
    public String orderNo;
    public String code;
}
