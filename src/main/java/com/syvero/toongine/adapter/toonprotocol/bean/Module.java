package com.syvero.toongine.adapter.toonprotocol.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A module of the toon:// protocol table: its paths, each routed to a router scheme, host and
 * path, with the parameters it takes.
 */
public class Module {
    private final String moduleName;
    private final List<Path> paths = new ArrayList<>();

    public Module(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Returns the live list rather than a map or a copy, so adding to it changes the module; two
     * Paths with the same name are both kept.
     */
    public List<Path> getPathHashMap() {
        return paths;
    }

    public void addPath(Path path) {
        paths.add(path);
    }

    public class Path {
        private final String pathName;
        private final String scheme;
        private final String host;
        private final String routerPath;
        private boolean canFinish;
        private boolean openParamsFlag;
        private final HashMap<String, Params> paramsHashMap = new HashMap<>();

        public Path(String pathName, String scheme, String host, String routerPath) {
            this.pathName = pathName;
            this.scheme = scheme;
            this.host = host;
            this.routerPath = routerPath;
        }

        public String getPathName() {
            return pathName;
        }

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        public String getRouterPath() {
            return routerPath;
        }

        public void setCanFinish(boolean canFinish) {
            this.canFinish = canFinish;
        }

        /**
         * openParamsFlag is false until setOpenParamsFlag(true) is called.
         */
        public boolean isOpenParamsFlag() {
            return openParamsFlag;
        }

        public void setOpenParamsFlag(boolean openParamsFlag) {
            this.openParamsFlag = openParamsFlag;
        }

        public HashMap<String, Params> getParamsHashMap() {
            return paramsHashMap;
        }

        /**
         * Keyed by getParamsName, so a second Params with the same name replaces the first.
         */
        public void putParams(Params params) {
            paramsHashMap.put(params.getParamsName(), params);
        }

        public class Params {
            private final String paramsName;
            private final String realName;
            private final int cardType;
            private final String value;
            private final boolean isRequare;

            public Params(String paramsName, String realName, int cardType, String value, boolean isRequare) {
                this.paramsName = paramsName;
                this.realName = realName;
                this.cardType = cardType;
                this.value = value;
                this.isRequare = isRequare;
            }

            public String getParamsName() {
                return paramsName;
            }

            public String getRealName() {
                return realName;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
