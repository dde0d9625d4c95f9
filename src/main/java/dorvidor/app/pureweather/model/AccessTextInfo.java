/*
 * Server-sent texts for the donation tips and its confirm dialog, plus a price.
 */
package dorvidor.app.pureweather.model;

/** The texts and price of the donation page. */
public class AccessTextInfo {

    public String tips;
    public String dialogTitle;
    public String dialogContent;
    public String dialogPositiveText;
    public int price;
}
