/*
 * Serializable settings object holding flags and texts for the rating, upgrade, server-message,
 * write-to-us and promotion prompts, along with ad display switches, two global averages and a
 * nested AdConfiguration. Field initializers set the defaults, and the constructor then replaces
 * five of the text fields with localized strings from the given Context. Almost every accessor
 * reads or writes one field with no checks. getInAd and getRateItOption(Context) instead repair a
 * value while reading it and store the repaired value back.
 */
package in.pelverex.memory.pojo;

import android.content.Context;
import android.support.annotation.Keep;

import app.config.AppLinks;

import in.pelverex.braintraining.R;

import java.io.Serializable;

@Keep
public class AppConfiguration implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances written under the
     * old value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
    public boolean rateDialogShown = false;
    public boolean rateDialogShown_v1_6 = false;
    public int rateLevel = 2;
    public String rateDialogMsg = "";
    public String rateItOption = "";
    /**
     * Defaults to -1, unlike inAd and showAdAtHome below, which default to 1.
     */
    public int showAd = -1;
    public int showAdTab = -1;
    public int inAd = 1;
    public int showAdAtHome = 1;
    public boolean isAutoSubmit = true;
    public boolean upgradeVersionAvailable = false;
    public int v_code = 0;
    public String upgradeVersionMsg = "";
    /**
     * This English default is overwritten by the constructor, as are the rating, upgrade and
     * server message defaults; the write-to-us and promotion texts keep their English defaults.
     */
    public String upgradeVersionYesOption = "Upgrade it";
    public boolean isMsgFromServer = false;
    public String msgFromServer = "This message is from server.";
    public boolean writeToUs = false;
    public String writeToUsMsg = "Write to us your experience.";
    public String writeToUsOption = "Write to us";
    /**
     * Both averages are kept as text and never parsed here, so a caller that needs a number must
     * parse them and handle malformed input.
     */
    public String avgLevelGlobal = "3.92";
    public String avgScoreGlobal = "3733.53";
    public boolean isPromotion = false;
    public String promotionMsg = "Try our other apps.";
    public String promotionUrl = AppLinks.siteUrl;
    public String promotionOption = "Try it!";
    /**
     * Stays null until setAdConfiguration is called, so readers must check for null.
     */
    public AdConfiguration adConfiguration;

    /**
     * Java deserialization runs neither this constructor nor the field initializers above, so a
     * deserialized instance holds exactly the values that were written, not these defaults.
     */
    public AppConfiguration(Context context) {
        rateItOption = context.getString(R.string.rateItOption);
        rateDialogMsg = context.getString(R.string.rateDialogMsg);
        upgradeVersionMsg = context.getString(R.string.upgradeVersionMsg);
        upgradeVersionYesOption = context.getString(R.string.upgradeVersionYesOption);
        msgFromServer = context.getString(R.string.msgFromServer);
    }

    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }

    public String getAvgLevelGlobal() {
        return avgLevelGlobal;
    }

    public String getAvgScoreGlobal() {
        return avgScoreGlobal;
    }

    /**
     * A stored 0 is rewritten to 1 before returning, so this getter never returns 0 and changes
     * the field as a side effect; other values, negatives included, pass through. Example: after
     * setInAd(0), getInAd() returns 1 and inAd is then 1.
     */
    public int getInAd() {
        if (inAd == 0)
            inAd = 1;
        return inAd;
    }

    public String getPromotionMsg() {
        return promotionMsg;
    }

    public String getPromotionOption() {
        return promotionOption;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public String getRateDialogMsg() {
        return rateDialogMsg;
    }

    public String getRateItOption() {
        return rateItOption;
    }

    /**
     * Substitutes and stores the localized resource string only when the text is empty or all
     * whitespace, so "  " becomes the resource text. The null check comes first so trim is never
     * called on null, and a null value is returned as null.
     */
    public String getRateItOption(Context context) {

        if (rateItOption != null && rateItOption.trim().equals("")) {
            rateItOption = context.getString(R.string.rateItOption);
        }
        return rateItOption;
    }

    public int getRateLevel() {
        return rateLevel;
    }

    public int getShowAd() {
        return showAd;
    }

    public int getShowAdAtHome() {
        return showAdAtHome;
    }

    public int getShowAdTab() {
        return showAdTab;
    }

    public String getUpgradeVersionMsg() {
        return upgradeVersionMsg;
    }

    public String getUpgradeVersionYesOption() {
        return upgradeVersionYesOption;
    }

    public int getV_code() {
        return v_code;
    }

    public String getWriteToUsMsg() {
        return writeToUsMsg;
    }

    public String getWriteToUsOption() {
        return writeToUsOption;
    }

    public boolean isAutoSubmit() {
        return isAutoSubmit;
    }

    public boolean isPromotion() {
        return isPromotion;
    }

    public boolean isRateDialogShown() {
        return rateDialogShown;
    }

    public boolean isRateDialogShown_v1_6() {
        return rateDialogShown_v1_6;
    }

    public boolean isUpgradeVersionAvailable() {
        return upgradeVersionAvailable;
    }

    public boolean isWriteToUs() {
        return writeToUs;
    }

    public void setAdConfiguration(AdConfiguration adConfiguration) {
        this.adConfiguration = adConfiguration;
    }

    public void setAutoSubmit(boolean isAutoSubmit) {
        this.isAutoSubmit = isAutoSubmit;
    }

    public void setAvgLevelGlobal(String avgLevelGlobal) {
        this.avgLevelGlobal = avgLevelGlobal;
    }

    public void setAvgScoreGlobal(String avgScoreGlobal) {
        this.avgScoreGlobal = avgScoreGlobal;
    }

    /**
     * No check here; a stored 0 is turned into 1 only on the next getInAd call.
     */
    public void setInAd(int inAd) {
        this.inAd = inAd;
    }

    public void setPromotion(boolean isPromotion) {
        this.isPromotion = isPromotion;
    }

    public void setPromotionMsg(String promotionMsg) {
        this.promotionMsg = promotionMsg;
    }

    public void setPromotionOption(String promotionOption) {
        this.promotionOption = promotionOption;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public void setRateDialogMsg(String rateDialogMsg) {
        this.rateDialogMsg = rateDialogMsg;
    }

    public void setRateDialogShown(boolean rateDialogShown) {
        this.rateDialogShown = rateDialogShown;
    }

    public void setRateDialogShown_v1_6(boolean rateDialogShown_v1_6) {
        this.rateDialogShown_v1_6 = rateDialogShown_v1_6;
    }

    /**
     * Setting null makes both rateItOption getters return null, since the Context variant only
     * replaces blank text.
     */
    public void setRateItOption(String rateItOption) {
        this.rateItOption = rateItOption;
    }

    public void setRateLevel(int rateLevel) {
        this.rateLevel = rateLevel;
    }

    public void setShowAd(int showAd) {
        this.showAd = showAd;
    }

    public void setShowAdAtHome(int showAdAtHome) {
        this.showAdAtHome = showAdAtHome;
    }

    public void setShowAdTab(int showAdTab) {
        this.showAdTab = showAdTab;
    }

    public void setUpgradeVersionAvailable(boolean upgradeVersionAvailable) {
        this.upgradeVersionAvailable = upgradeVersionAvailable;
    }

    public void setUpgradeVersionMsg(String upgradeVersionMsg) {
        this.upgradeVersionMsg = upgradeVersionMsg;
    }

    public void setUpgradeVersionYesOption(String upgradeVersionYesOption) {
        this.upgradeVersionYesOption = upgradeVersionYesOption;
    }

    public void setV_code(int v_code) {
        this.v_code = v_code;
    }

    public void setWriteToUs(boolean writeToUs) {
        this.writeToUs = writeToUs;
    }

    public void setWriteToUsMsg(String writeToUsMsg) {
        this.writeToUsMsg = writeToUsMsg;
    }

    public void setWriteToUsOption(String writeToUsOption) {
        this.writeToUsOption = writeToUsOption;
    }

}
