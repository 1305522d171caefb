package com.galnovex.uap.um.core;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.runtime.RTHelper;
import com.galnovex.uap.um.service.ServiceCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs "Class.method": the static method of that name, taking a UMEventArgs, on
 * com.galnovex.uap.um.runtime.Class. A missing class or method, or one that throws, reaches the
 * callback object's error; a value returned by a method that did not answer the page itself goes
 * to the page's callback under "result".
 */
public class ServiceInvoker {
    public static final String RUNTIME_PACKAGE = "com.galnovex.uap.um.runtime.";

    public static Object run(String method, UMEventArgs args) {
        int dot = method.lastIndexOf('.');
        Object callback = args.get("callback_object");
        long answersBefore = RTHelper.answerCount(callback);
        Object result;
        try {
            if (dot < 1) {
                throw new NoSuchMethodException(method);
            }
            Class<?> service = Class.forName(RUNTIME_PACKAGE + method.substring(0, dot));
            Method target = service.getMethod(method.substring(dot + 1), UMEventArgs.class);
            result = target.invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            fail(callback, "404", "the service " + method + " does not exist");
            return null;
        } catch (InvocationTargetException e) {
            fail(callback, "500", String.valueOf(e.getCause()));
            return null;
        } catch (IllegalAccessException e) {
            fail(callback, "500", e.toString());
            return null;
        }
        if (result != null && RTHelper.answerCount(callback) == answersBefore) {
            args.put("result", result);
            RTHelper.execCallBack(args);
        }
        return result;
    }

    private static void fail(Object callback, String code, String message) {
        if (callback instanceof ServiceCallback) {
            ((ServiceCallback) callback).error(code, message);
        }
    }
}
