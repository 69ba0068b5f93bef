package ru.pelraro.ui

interface NavDrawerResolver {
    fun closeDrawer()
}
