// Stand-in for the car-navigation engine's route node.
package com.baidu.navisdk.adapter;

/**
 * Holds a route node's coordinates, name, description and coordinate type; each Builder setter
 * writes to one node, which build() returns every time.
 */
public class BNRoutePlanNode {
    public double latitude;
    public double longitude;
    public String name;
    public String description;
    public int coordinateType;

    public static class Builder {
        private final BNRoutePlanNode node = new BNRoutePlanNode();

        public Builder latitude(double latitude) {
            node.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            node.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            node.name = name;
            return this;
        }

        public Builder description(String description) {
            node.description = description;
            return this;
        }

        public Builder coordinateType(int coordinateType) {
            node.coordinateType = coordinateType;
            return this;
        }

        public BNRoutePlanNode build() {
            return node;
        }
    }
}
