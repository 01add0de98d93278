/*
 * Static assertion helpers. The d variants throw only while debugEnabled is true. r(boolean) and
 * r(boolean, String) throw AssertionError on any false expression. r(boolean, Object) is gated by
 * debugEnabled like the d variants, and r(Throwable) always throws. Each Throwable variant wraps
 * the innermost cause found by rootCause in a RuntimeException.
 */
package com.sdk.arksdk.ui.widget.floatview.util.base;

public class Check {

    /**
     * Gates every d variant and r(boolean, Object); nothing in this class changes it.
     */
    private static boolean debugEnabled = false;

    /**
     * Debug 模式下会抛出异常的断言
     */
    public static void d(boolean expression) {
        d(expression, "");
    }

    /**
     * Debug 模式下会抛出异常的断言
     */
    public static void d(boolean expression, String msg) {
        if (!expression && debugEnabled) {
            throw new AssertionError(msg);
        }
    }

    /**
     * Debug 模式下会抛出异常的断言
     */
    public static void d(boolean expression, Object errorMsg) {
        if (!expression && debugEnabled) {
            // errorMsg.toString() is evaluated only on a failing check, so building the message
            // costs nothing when the check passes.
            throw new AssertionError(errorMsg.toString());
        }
    }

    /**
     * Debug 模式下以根异常抛出 RT 异常
     */
    public static void d(String msg, Throwable t) {
        if (debugEnabled) {
            throw new RuntimeException(msg, rootCause(t));
        }
    }

    /**
     * Debug 模式下以根异常抛出 RT 异常
     */
    public static void d(Throwable t) {
        if (debugEnabled) {
            throw new RuntimeException(rootCause(t));
        }
    }

    /**
     * 始终生效的断言
     */
    public static void r(boolean expression) {
        r(expression, "");
    }

    /**
     * 始终生效的断言
     */
    public static void r(boolean expression, String msg) {
        if (!expression) {
            throw new AssertionError(msg);
        }
    }

    /**
     * 仅在 Debug 模式下生效的断言
     */
    public static void r(boolean expression, Object errorMsg) {
        if (!expression && debugEnabled) {
            throw new AssertionError(errorMsg.toString());
        }
    }

    public static void r(Throwable t) {
        // Unconditional: the root cause is always wrapped and thrown, whatever the debug setting.
        throw new RuntimeException(rootCause(t));
    }

    private static Throwable rootCause(Throwable t) {
        // Follows getCause down the chain; the self-reference test stops on a throwable that names
        // itself as its own cause.
        while (t.getCause() != null && t != t.getCause()) {
            t = t.getCause();
        }
        return t;
    }
}
