/*
 * Asks "pay/fee" for the fee on a payment, sending merchant, receiver and the amount without fee,
 * and returns the fee and total from the reply in a Result. Amounts stay strings both ways, so no
 * number parsing or rounding happens here.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class PaymentCheckCommand extends NetworkCommand<PaymentCheckCommand.Params, CommandStatus<?>> {

	public PaymentCheckCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		JSONObject json = call(getParams().account.getLogin(), "pay/fee", "merchant", getParams().merchant,
				"receiver", getParams().receiver, "amount", getParams().amountWithoutFee);
		return new CommandStatus.OK<>(new Result(json.getString("fee"), json.getString("total")));
	}

	public static class Params {
		/**
		 * All three go to the server exactly as given; the amount is text such as "100.00", with
		 * no formatting applied here.
		 */
		final String merchant, receiver, amountWithoutFee;
		final AccountInfo account;

		public Params(String merchant, String receiver, String amountWithoutFee, AccountInfo account) {
			this.merchant = merchant;
			this.receiver = receiver;
			this.amountWithoutFee = amountWithoutFee;
			this.account = account;
		}
	}

	public static class Result {
		private final String fee;
		private final String totalAmount;

		public Result(String fee, String totalAmount) {
			this.fee = fee;
			this.totalAmount = totalAmount;
		}

		public String getFee() {
			return fee;
		}

		public String getTotalAmount() {
			return totalAmount;
		}
	}
}
