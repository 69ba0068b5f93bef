/*
 * Builds a MetaThreadBlockView for a MetaThreadType by picking one set of localized strings and
 * handing it to a freshly created view. createView maps the enum value to one of five private
 * Context extensions. Each extension reads four string resources into MetaThreadBlockView.Texts.
 * The group-messages and show-in-folders-only labels are the same resources for every type, and
 * only the category name and the rules summary differ.
 */
package ru.pelraro.ui.fragments.settings.smartsort.kit

import android.content.Context
import com.my.mail.R
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType

object MetaThreadBlockViewFactory {

    /**
     * Each call creates a new view from the given context, and nothing is cached between calls.
     */
    fun createView(metaThread: MetaThreadType, context: Context): MetaThreadBlockView {
        // The when is used as an expression with no else branch, so it must cover every
        // MetaThreadType entry; adding an entry to the enum stops this from compiling until a
        // matching text set is added below.
        val viewStructure = when (metaThread) {
            MetaThreadType.TO_MYSELF -> context.toMyselfTexts()
            MetaThreadType.MAILINGS -> context.mailingsTexts()
            MetaThreadType.SOCIALS -> context.socialsTexts()
            MetaThreadType.NEWS -> context.newsTexts()
            MetaThreadType.OFFICIAL_NEWS -> context.officialNewsTexts()
        }
        // setTexts runs inside apply, so the caller gets a view that already holds its texts and
        // returns it as the same instance.
        return MetaThreadBlockView(context).apply { setTexts(viewStructure) }
    }

    /**
     * getString resolves against this context's current configuration at call time, so a view
     * built before a locale change keeps the old strings.
     */
    private fun Context.mailingsTexts() =
            MetaThreadBlockView.Texts(
                    categoryName = getString(R.string.prefs_meta_thread_mailings_category),
                    groupMessages = getString(R.string.prefs_meta_thread_group_mails),
                    addRules = getString(R.string.prefs_meta_thread_mailings_summary),
                    showInFoldersOnly = getString(R.string.prefs_meta_thread_show_in_folders_only)
            )

    private fun Context.newsTexts() =
            MetaThreadBlockView.Texts(
                    categoryName = getString(R.string.prefs_meta_thread_news_category),
                    groupMessages = getString(R.string.prefs_meta_thread_group_mails),
                    addRules = getString(R.string.prefs_meta_thread_news_summary),
                    showInFoldersOnly = getString(R.string.prefs_meta_thread_show_in_folders_only)
            )

    private fun Context.officialNewsTexts() =
            MetaThreadBlockView.Texts(
                    categoryName = getString(R.string.prefs_meta_thread_official_news_category),
                    groupMessages = getString(R.string.prefs_meta_thread_group_mails),
                    addRules = getString(R.string.prefs_meta_thread_official_news_summary),
                    showInFoldersOnly = getString(R.string.prefs_meta_thread_show_in_folders_only)
            )

    private fun Context.socialsTexts() =
            MetaThreadBlockView.Texts(
                    categoryName = getString(R.string.prefs_meta_thread_socials_category),
                    groupMessages = getString(R.string.prefs_meta_thread_group_mails),
                    addRules = getString(R.string.prefs_meta_thread_socials_summary),
                    showInFoldersOnly = getString(R.string.prefs_meta_thread_show_in_folders_only)
            )

    /**
     * Follows the same pattern as the other four builders; only the category and summary resources
     * vary.
     */
    private fun Context.toMyselfTexts() =
            MetaThreadBlockView.Texts(
                    categoryName = getString(R.string.prefs_meta_thread_to_myself_category),
                    groupMessages = getString(R.string.prefs_meta_thread_group_mails),
                    addRules = getString(R.string.prefs_meta_thread_to_myself_summary),
                    showInFoldersOnly = getString(R.string.prefs_meta_thread_show_in_folders_only)
            )
}
