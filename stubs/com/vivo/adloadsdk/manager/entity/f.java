// Stand-in for the vivo ad SDK's obfuscated com.vivo.adloadsdk.manager.entity.f: one plugin
// download (a id, b name, c version, g url, j local file path).
package com.vivo.adloadsdk.manager.entity;

public class f {
    public int a;
    public String b;
    public int c;
    public String g;
    public String j;
}
