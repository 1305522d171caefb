package com.galnovex.uap.um.lexer;

import com.galnovex.uap.um.core.UMActivity;

public class UMParser {
    public String parseExpr(String expr, UMActivity activity) {
        throw new UnsupportedOperationException("pending: services");
    }
}
