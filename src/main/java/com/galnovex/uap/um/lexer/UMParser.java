/*
 * Fills each #{name} in a string with that value from the activity's UM context. The name is
 * trimmed first, and a missing key becomes "".
 */
package com.galnovex.uap.um.lexer;

import com.galnovex.uap.um.core.UMActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expressions of the activity's context: each #{name} is replaced by that value ("" when missing).
 */
public class UMParser {
    private static final Pattern FIELD = Pattern.compile("#\\{([^}]*)\\}");

    public String parseExpr(String expr, UMActivity activity) {
        Matcher matcher = FIELD.matcher(expr);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = activity.getUMContext().optString(matcher.group(1).trim());
            // quoteReplacement makes $ and \ in a value literal, so a value "$1" is inserted as is
            // rather than read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
