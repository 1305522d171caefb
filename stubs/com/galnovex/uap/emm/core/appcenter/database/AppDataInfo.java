/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core.appcenter.database;

/** One app of the catalogue. */
public class AppDataInfo {
    public String systemtype;
    public String weburl;
    public String packagename;
}
