/*
 * Groups app-wall ads into sections: a null or empty ad list gives no sections, and any other list
 * gives one section titled "Apps" holding every ad in order. selectCodeExecutor puts this work on
 * the executor named "COMPUTATION".
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;

/** Stand-in for the ad SDK's app-wall loading (not rebuilt): puts the given app-wall ads in one section. */
public class LoadMyTargetAdsCommand extends Command<List<AppwallAdWrapper>, List<MyTargetSection>> {

	public LoadMyTargetAdsCommand(Context context, List<AppwallAdWrapper> ads) {
		super(ads);
	}

	@Override
	protected List<MyTargetSection> onExecute(ExecutorSelector selector) {
		// The null check comes first so isEmpty is never called on a missing list.
		if (getParams() == null || getParams().isEmpty()) {
			return Collections.emptyList();
		}
		return Collections.singletonList(new MyTargetSection("Apps", getParams()));
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("COMPUTATION");
	}
}
