/*
 * Holds filter groups and filter items as passed and selects a group's items by id. getItems
 * builds a fresh list with a linear scan on every call, so callers may change it; an unknown group
 * id gives an empty list.
 */
package ru.pelraro.logic.pushfilters;

import java.util.ArrayList;
import java.util.List;

public class FilterAccessor {

    private final List<PushGroupFilterEntity> groups;
    private final List<PushFilterEntity> items;

    public FilterAccessor(List<PushGroupFilterEntity> groups, List<PushFilterEntity> items) {
        this.groups = groups;
        this.items = items;
    }

    public List<PushGroupFilterEntity> getGroups() { return groups; }

    public List<PushFilterEntity> getItems(long groupId) {
        List<PushFilterEntity> result = new ArrayList<>();
        for (PushFilterEntity item : items) {
            if (item.getGroupId() == groupId) {
                result.add(item);
            }
        }
        return result;
    }
}
