// Stand-in for JDAddressSelector (com.github.chihane:JDAddressSelector, JitPack only): a county (district), as the provider hands it over.
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public String name;
}
