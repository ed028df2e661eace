/*
 * Callback for a two-option choice, one method per option.
 */
package xh.overseas.base.callback;

public interface XHTipsCallback {
    void left();

    void right();
}
