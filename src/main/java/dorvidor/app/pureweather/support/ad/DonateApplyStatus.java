/*
 * Enumerates donate application states, pairing each numeric code (100, 200, 300) with a Chinese
 * display label, and converts codes back to constants.
 */
package dorvidor.app.pureweather.support.ad;

public enum DonateApplyStatus {

    WAIT_AUDIT(100, "待审核"),
    PASS(200, "已通过"),
    REJECT(300, "已拒绝");

    private final int value;
    private final String label;

    DonateApplyStatus(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Only the numeric value is printed; the label is left out.
        return "DonateApplyStatus{" +
                "value=" + value +
                '}';
    }

    /**
     * Searches the three constants in order. An unknown value such as 0 returns null rather than
     * throwing, so callers must check for null.
     */
    public static DonateApplyStatus fromValue(int value) {
        for (DonateApplyStatus applyStatus : DonateApplyStatus.values()) {
            if (applyStatus.getValue() == value) {
                return applyStatus;
            }
        }
        return null;
    }
}
