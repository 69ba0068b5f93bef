package ru.pelraro.credentialsexchanger.data

object GeneralHolder {
    @Volatile
    private var test = false

    @JvmStatic
    fun isTest() = test

    @JvmStatic
    fun setTest(test: Boolean) {
        this.test = test
    }
}
