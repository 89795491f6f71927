package com.belmetix.mobile.webview.cpi;

/**
 * Resolves the base URL of the CPI stats server for an environment. Each environment's URL is read
 * from a Java system property, so that a run can point it at another server.
 */
public class PflexCPIManager {

    public enum PflxEnvironment {
        ProductionEnvironment("pflex.cpi.production.url", "https://cpi.belmetix.invalid");

        private final String property;
        private final String defaultUrl;

        private PflxEnvironment(String property, String defaultUrl) {
            this.property = property;
            this.defaultUrl = defaultUrl;
        }
    }

    private PflxEnvironment environment = PflxEnvironment.ProductionEnvironment;

    public void setEnvironment(PflxEnvironment environment) {
        this.environment = environment;
    }

    /**
     * The base URL, without a trailing slash; callers append paths such as "/event/ins".
     */
    public String getCPIStatsUrl() {
        return System.getProperty(environment.property, environment.defaultUrl);
    }
}
