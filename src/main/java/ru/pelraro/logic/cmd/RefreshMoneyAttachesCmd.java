package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Reloads the money transfers of a letter (money/refresh) and stores their state; OK data is the list. */
public class RefreshMoneyAttachesCmd extends NetworkCommand<String, CommandStatus<?>> {

	private final MailboxContext mailboxContext;
	private final String from;

	public RefreshMoneyAttachesCmd(Context context, MailboxContext mailboxContext, String messageId, String from) {
		super(context, messageId);
		this.mailboxContext = mailboxContext;
		this.from = from;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		String login = MailboxContextUtil.getLogin(mailboxContext);
		JSONArray array = call(login, "money/refresh", "message_id", getParams(), "from", from).getJSONArray("attaches");
		List<AttachMoney> attaches = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AttachMoney attach = new AttachMoney();
			attach.setId(json.getString("id"));
			attach.setAccount(login);
			attach.setAmount(json.getString("amount"));
			attaches.add(attach);
		}
		try {
			Dao<AttachMoney, ?> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content").getDao(AttachMoney.class);
			for (AttachMoney attach : attaches) {
				dao.createOrUpdate(attach);
			}
		} catch (SQLException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
		getContext().getContentResolver().notifyChange(AttachMoney.CONTENT_URI, null);
		return new CommandStatus.OK<>(attaches);
	}
}
