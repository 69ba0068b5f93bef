package ru.pelraro.config

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.mailapp.DTOConfigurationJsonParser
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.utils.json.modifier.DuplicateKeyException
import ru.pelraro.utils.json.modifier.JsonFormatModifier

/**
 * Парсит полученную дто конфигурацию из json
 */
class MailAppConfigurationParser(private val analyticsSender: AnalyticsSender) {

    /**
     * Парсит полученную дто конфигурацию из json и возвращает готовую к дальнейшему использованию конфигурационную дто.
     * При дублировании ключей отправляет ошибку в аналитику и бросает [JSONException]
     *
     * @param configurationDTOJson полученная дто конфигурации
     */
    @Throws(JSONException::class, RequiredFieldException::class)
    fun parseConfiguration(configurationDTOJson: JSONObject): DTOConfigurationImpl {
        // Duplicate keys surface as DuplicateKeyException. JSONException and
        // RequiredFieldException from either step pass through unchanged.
        try {
            val correctedJsonObject = JsonFormatModifier().modify(configurationDTOJson)
            return DTOConfigurationJsonParser(analyticsSender).parse(correctedJsonObject)
        } catch (exception: DuplicateKeyException) {
            // Sent before the throw, since callers receive only a JSONException and not the
            // analytics event.
            analyticsSender.sendParsingConfigError(exception.key, "key_duplication", "configuration_not_accepted")
            throw JSONException("Key '" + exception.key + "' duplication")
        }
    }
}
