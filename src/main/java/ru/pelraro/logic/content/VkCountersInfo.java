package ru.pelraro.logic.content;

public class VkCountersInfo {

    public VkCountersInfo(int messages) {
    }
}
