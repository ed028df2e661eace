/*
 * Immutable login result handed to the game. JHChannelSdk builds it from the reply's user id,
 * token and signed channel fields; every value is set once in the constructor and only read
 * afterwards.
 */
package xh.overseas.jh.base.bean;

/**
 * The login the game receives.
 */
public class JHLoginInfo {
    private final String userId, token, channel, channelFlag, channelOpenId, time, sign;

    /**
     * Argument order matters because all seven are strings; swapping two still compiles but
     * mislabels the fields.
     */
    public JHLoginInfo(String userId, String token, String channel, String channelFlag,
                       String channelOpenId, String time, String sign) {
        this.userId = userId;
        this.token = token;
        this.channel = channel;
        this.channelFlag = channelFlag;
        this.channelOpenId = channelOpenId;
        this.time = time;
        this.sign = sign;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelFlag() {
        return channelFlag;
    }

    public String getChannelOpenId() {
        return channelOpenId;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }
}
