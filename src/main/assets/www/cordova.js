// The page's half of the plug-in bridge: cordova.exec(success, fail, service, action, args)
// calls the native side, which answers through cordova.callbackFromNative.
(function (window) {
    var callbacks = {};
    var nextId = 1;
    window.cordova = {
        exec: function (success, fail, service, action, args) {
            var callbackId = service + nextId++;
            if (success || fail) {
                callbacks[callbackId] = { success: success, fail: fail };
            }
            window._cordovaNative.exec(service, action, callbackId, JSON.stringify(args || []));
        },
        callbackFromNative: function (callbackId, isSuccess, status, args, keepCallback) {
            var callback = callbacks[callbackId];
            if (callback) {
                var handler = isSuccess ? callback.success : callback.fail;
                if (handler) {
                    handler.apply(null, args);
                }
                if (!keepCallback) {
                    delete callbacks[callbackId];
                }
            }
        }
    };
})(window);
