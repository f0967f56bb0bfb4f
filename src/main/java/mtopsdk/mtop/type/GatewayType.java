/*
 * Gateway kinds, each carrying the string name that getName returns.
 */
package mtopsdk.mtop.type;

/**
 * 网关类型
 */
public enum GatewayType {
    GW_OPEN("gw-open");

    private String name;

    private GatewayType(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
