/*
 * Client of the translation service, a chat-completions API reached through the openai-java
 * library; its address, key and model come from the settings. Each call sends one HTML block of an
 * article: the system message asks for it in the arrival language with its tags kept, naming the
 * languages by their indicator ("... from fr into en."), and the user message is the block alone.
 * The answer's text is the translated block. Close it to free the connection pool.
 */
package traduction;

import com.openai.client.OpenAIClient;
import com.openai.client.okhttp.OpenAIOkHttpClient;
import com.openai.models.chat.completions.ChatCompletion;
import com.openai.models.chat.completions.ChatCompletionCreateParams;

import main.Parametre;

public class ClientTraduction implements AutoCloseable {

	private final Parametre parametre = new Parametre();
	private final OpenAIClient client;

	public ClientTraduction() {
		this.client = OpenAIOkHttpClient.builder()
				.baseUrl(parametre.getUrlTraduction())
				.apiKey(parametre.getCleTraduction())
				.build();
	}

	/**
	 * The consigne ends with the arrival indicator, which the stand-in service reads.
	 */
	private String getConsigne(Langue langueDepart, Langue langueArrive) {
		return "Translate the HTML block sent by the user from " + langueDepart.getIndicateur() + " into "
				+ langueArrive.getIndicateur() + ". Keep every HTML tag and attribute as it is and answer with the"
				+ " translated block only.";
	}

	/**
	 * Throws when the service can't be reached or answers without text.
	 */
	public String traduire(String blocHtml, Langue langueDepart, Langue langueArrive) {
		ChatCompletionCreateParams params = ChatCompletionCreateParams.builder()
				.model(parametre.getModeleTraduction())
				.addSystemMessage(getConsigne(langueDepart, langueArrive))
				.addUserMessage(blocHtml)
				.build();

		ChatCompletion reponse = client.chat().completions().create(params);

		return reponse.choices().get(0).message().content()
				.orElseThrow(() -> new IllegalStateException("Reponse de traduction sans texte pour : " + blocHtml));
	}

	@Override
	public void close() {
		client.close();
	}
}
