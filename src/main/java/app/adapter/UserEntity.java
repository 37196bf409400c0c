/*
 * Serializable user profile record that holds display data, a login token, balances, level
 * progress and a withdrawal account, all as strings. Most accessors return fields as stored, but
 * getCoins and getRedpacket turn a missing value into "0" and write it back into the field.
 * toString prints every field except the three bank fields.
 */
package app.adapter;

import android.text.TextUtils;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public String face;//用户头像
    public String nickName;//用户昵称
    public String gender;//性别
    public String userName;
    /**
     * Kept as given, and printed by toString along with the other profile fields.
     */
    public String token;
    public String state;
    /**
     * Amounts such as coins and experience are held as strings and never parsed here, so any text
     * is accepted.
     */
    public String coins;
    public String redpacket;
    public String levelname;//等级
    public String experience;//经验值
    public String maxexperience;//最大经验值
    public String commission;
    //提现账号
    public String bankname = "";
    /**
     * The three bank fields start as empty strings rather than null, so their getters return ""
     * until they are set.
     */
    public String bankno = "";//提现账号
    public String bankuser = "";//姓名

    public void setRedpacket(String redpacket) {
        this.redpacket = redpacket;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBankno() {
        return bankno;
    }

    public String getBankuser() {
        return bankuser;
    }

    /**
     * Reading has a side effect: the normalized value replaces the field, so toString afterwards
     * shows "0" instead of null.
     */
    public String getCoins() {
        // 空值或 "null" 时按 "0" 处理
        if (coins == null || "null".equals(coins)) {
            coins = "";
        }
        // Also catches a value that was already empty, as well as the "" produced just above; for
        // example "null" becomes "" and then "0", while "12" passes through unchanged.
        if (TextUtils.isEmpty(coins)) {
            coins = "0";
        }
        return coins;
    }

    public String getCommission() {
        return commission;
    }

    public String getExperience() {
        return experience;
    }

    public String getFace() {
        return face;
    }

    public String getGender() {
        return gender;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getMaxexperience() {
        return maxexperience;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Same normalization as getCoins, applied to redpacket: null or "null" becomes "" and then
     * "0", and the result is stored back; "5" is returned as it is.
     */
    public String getRedpacket() {
        // 空值或 "null" 时按 "0" 处理
        if (redpacket == null || "null".equals(redpacket)) {
            redpacket = "";
        }
        if (TextUtils.isEmpty(redpacket)) {
            redpacket = "0";
        }
        return redpacket;
    }

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public void setBankuser(String bankuser) {
        this.bankuser = bankuser;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * coins and redpacket appear as stored, so they print as null here until getCoins or
     * getRedpacket has normalized them.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "face='" + face + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender='" + gender + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", state='" + state + '\'' +
                ", coins='" + coins + '\'' +
                ", redpacket='" + redpacket + '\'' +
                ", levelname='" + levelname + '\'' +
                ", experience='" + experience + '\'' +
                ", maxexperience='" + maxexperience + '\'' +
                ", commission='" + commission + '\'' +
                '}';
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setMaxexperience(String maxexperience) {
        this.maxexperience = maxexperience;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
