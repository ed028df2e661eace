/*
 * Receives taps on the floating button that FloatBox adds.
 */
package xh.overseas.floatview.listener;

public interface FloatViewListener {
    void onClick();
}
