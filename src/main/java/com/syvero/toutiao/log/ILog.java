/*
 * Logging contract: each level (d, e, i, v, w) comes with three overloads, message only, tag plus
 * message, or tag, message and throwable. Separate calls switch debug output on or off, globally
 * or per tag. The json and xml methods take formatted payloads, optionally with a level and a tag.
 */
package com.syvero.toutiao.log;

public interface ILog {

    public void d(String message);

    public void d(String tag, String message);

    public void d(String tag, String message, Throwable throwable);

    /**
     * Turns debug output on or off for one tag; the one-argument overload does the same without a
     * tag.
     */
    public void debug(String tag, boolean enable);

    public void debug(boolean enable);

    public void e(String message);

    public void e(String tag, String message);

    public void e(String tag, String message, Throwable throwable);

    public void i(String message);

    public void i(String tag, String message);

    public void i(String tag, String message, Throwable throwable);

    public void json(int logLevel, String tag, String json);

    public void json(String json);

    public void v(String message);

    public void v(String tag, String message);

    public void v(String tag, String message, Throwable throwable);

    public void w(String message);

    public void w(String tag, String message);

    public void w(String tag, String message, Throwable throwable);

    public void xml(int logLevel, String tag, String xml);

    public void xml(String xml);
}
