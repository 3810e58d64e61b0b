/*
 * Serializable tree for the address picker in which each province holds its cities and each city
 * holds its area names. It is filled from JSON at start-up, and getCitys gives the flat list of
 * city names a picker column needs.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province of the address picker's data: its cities, each with its areas.
 */
public class Province implements Serializable {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    /** The names of the cities, in order. */
    public List<String> getCitys() {
        // Builds a new list on each call, so editing it leaves the province unchanged; a null city
        // list gives an empty list, and a city with no name adds a null entry.
        List<String> names = new ArrayList<String>();
        if (city != null) {
            for (City c : city) {
                names.add(c.getName());
            }
        }
        return names;
    }

    public static class City implements Serializable {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
